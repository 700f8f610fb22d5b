package com.talrorel.adivinaquienes._propietateak;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Static helpers that size list and grid views to the total height of their rows, so every row is
 * shown without the view's own scrolling.
 */
public class Utility { // permite usar funciones de utilidad de forma estática
    /**** Method for Setting the Height of the ListView dynamically.
     **** Hack to fix the issue of not showing all the items of the ListView
     **** when placed inside a ScrollView  ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Rows are measured no wider than the list's current width, so text wraps as it will on
        // screen. Before the first layout that width is 0, and the screen's width is used.
        int ancho = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the convert view builds a fresh row for every position, so each row
            // is measured on its own.
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers. Example: 3 rows of 40 px with a 2 px divider give 120 + 4 =
        // 124 px. An empty adapter gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }
    /**
     * Returns false only when the list has no adapter. Unlike the method above, this one also adds
     * the top and bottom padding.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Rows are measured against a fixed 500 dp, not the list's own width. At density
                // 2.0 that is 1000 px.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(0, numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: rows of 100 + 120 px, a 1 px divider and 8 px padding top and bottom give
            // 220 + 1 + 16 = 237 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * alto_fila is the height of each row in dp; it is multiplied by the row count.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, Activity activity, int alto_fila) {
        // Get the number of columns in the grid view
        int numColumns = gridView.getNumColumns();
        // Get total number of content
        int totalContent = gridView.getAdapter().getCount();

        // Calculate number of rows
        int rows = totalContent / numColumns;
        // Rounds the row count up: 7 items in 3 columns need 3 rows. A column count of 0 makes the
        // division above throw ArithmeticException.
        if (totalContent % numColumns != 0)
            rows++;

        // Calculate the total height

        int totalHeight = rows * alto_fila;

        // Set the grid view layout params
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // totalHeight is in dp, so it is converted to pixels before being set. Example: 3 rows ×
        // 100 dp at density 2.0 gives 600 px.
        params.height = Utility.convertDpToPixels(totalHeight, activity);
        gridView.setLayoutParams(params);
    }
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // The cast truncates: 7 dp at density 1.5 is 10.5 px and becomes 10.
        return (int) px;
    }

}
