/*
 * Turns a date into a short Spanish label, using relative words for yesterday, today and tomorrow
 * and otherwise an abbreviated weekday, day and month, with MismoDia doing every day comparison.
 */
package com.talrorel.adivinaquienes._propietateak;

import java.util.Calendar;
import java.util.Date;

public class Calendario {

    /**
     * Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, while MONTH is
     * zero-based and so indexes mesesEscritos directly.
     */
    private static String[] diasEscritos = {"", "Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
    public static String [] mesesEscritos = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre" , "Octubre", "Noviembre", "Diciembre"};

    /**
     * One Calendar is stepped back a day and then forward a day at a time, so the comparisons use
     * yesterday, today and tomorrow in that order. Example: a Monday the 5th of March, far from
     * today, yields "Lun. 5 Mar.".
     */
    public static String FechaEscrita(Date fecha_actual){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date fecha_ayer = calendar.getTime();
        if(MismoDia(fecha_actual, fecha_ayer)) return "Ayer";
        calendar.add(Calendar.DATE, 1);
        Date fecha_hoy = calendar.getTime();
        if(MismoDia(fecha_actual, fecha_hoy)) return "Hoy";
        calendar.add(Calendar.DATE, 1);
        Date fecha_manana = calendar.getTime();
        if(MismoDia(fecha_actual, fecha_manana)) return "Mañana";
        Calendar c2 = Calendar.getInstance();
        c2.setTime(fecha_actual);
        return diasEscritos[c2.get(Calendar.DAY_OF_WEEK)].substring(0, 3)+". "+ c2.get(Calendar.DAY_OF_MONTH)+" "+mesesEscritos[c2.get(Calendar.MONTH)].substring(0, 3)+".";
    }

    /**
     * Two dates count as the same day when year, month and day of month match in the default time
     * zone; hours and minutes are ignored.
     */
    public static boolean MismoDia(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }
}
