/*
 * Converts between the string forms used in stored and JSON data and Java values: "0"/"1"
 * booleans, yyyy-MM-dd dates, H:m times and accent-stripped uppercase text. The JSON getters
 * swallow errors and return empty or zero defaults, which the domain constructors rely on to build
 * objects from partial data.
 */
package com.talrorel.adivinaquienes.dataAccess;

import java.sql.Time;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TratamientoDatos {
	
	/**
	 * Only "0" means true, and BooleanToString writes true as "0", so the pair round-trips; any
	 * other text, including "", reads as false.
	 */
	public static boolean StringToBoolean(String string) {
		if (string.equals("0")) return true;
		return false;
	}
	public static String BooleanToString(boolean valor) {
		if (valor) return "0";
		return "1";
	}
	
	public static String limpiarAcentos(String cadena){
		  
		if(cadena!=null){
			
			// Caracteres no ASCII que se conservan (ya descompuestos en NFD).
		    String original ="(N\u0303)(n\u0303)(\u00a1)(\u00bf)(\u00b0)(U\u0308)(u\u0308)"; 
		        
		    String cadenaMay = Normalizer.normalize(cadena.toUpperCase(), Normalizer.Form.NFD);//poner mayusculas
		    // Inside the brackets each listed character is allowed on its own, so combining tilde
		    // and diaeresis survive and NFC recomposes them: "niño" gives "NIÑO", while "canción"
		    // loses its acute accent and gives "CANCION".
		    String output = cadenaMay.replaceAll("[^\\p{ASCII}" + original + "]", "");//quitar los caracteres no permitidos
		    String salida= Normalizer.normalize(output, Normalizer.Form.NFC);
		    return salida;
		    
		}else return null;
	}
	
	public static String ComprobarFloatInteger(float n, boolean isFloat) {
		if (isFloat) return SoloUnDecimal(n);
		// The cast truncates toward zero, so 2.7 gives "2"; the float branch rounds to one decimal
		// in the default locale.
		return "" + (int) n;
	}
	public static String SoloUnDecimal(float n) {
		return String.format("%.1f", n);
	}
	
	static DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static Date StringToDate(String string) {
		if(string.equals("")) return null;
		try {
			return format.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Calendar months start at 0, hence the +1; month and day are zero-padded so the result
	 * matches the pattern StringToDate parses.
	 */
	public static String DateToString(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String string = "";
		string += calendar.get(Calendar.YEAR) + "-";
		String mes = (1 + calendar.get(Calendar.MONTH)) + "";
		if (mes.length() == 1) mes = "0" + mes;
		string += mes + "-";
		String dia = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (dia.length() == 1) dia = "0" + dia;
		string += dia;
		return string;
	}
	
	//METODOS TIME
	public static Time StringToTime(String string) {
		Time time;
		try {
			int hora = Integer.parseInt(string.split(":")[0]);
			int minutos = Integer.parseInt(string.split(":")[1]);
			time = new Time(hora, minutos, 0);		
		} catch (Exception e) {
			time = null;
		}
		return time;
	}
	public static String TimeToString(Time time) {
		// Hours and minutes are not padded, so 9:05 becomes "9:5", which StringToTime still reads
		// back.
		if (time == null) return "";
		try {
			return time.getHours() + ":" + time.getMinutes();
		} catch (Exception e) {
			return "";
		}
		
	}
	
	//FUNCIONES CON LOS PARAMETROS JSON
	public static JSONArray ConseguirArray_JSON(JSONObject jsonobj, String nombre) {
		JSONArray json = new JSONArray();
		try {
			// A missing key leaves the new empty array; a value of another type throws
			// ClassCastException, which is caught and also yields the empty array.
			if (jsonobj.containsKey(nombre)) json = (JSONArray) jsonobj.get(nombre);
		} catch (Exception e) {
			e.printStackTrace();
			return json;
		}
		return json;
	}
	
	public static JSONObject ConseguirObjeto_JSON(JSONObject jsonobj, String nombre) {
		JSONObject json = new JSONObject();
		try {
			if (jsonobj.containsKey(nombre)) json = (JSONObject) jsonobj.get(nombre);
		} catch (Exception e) {
			e.printStackTrace();
			return json;
		}
		return json;
	}
	
	public static String ConseguirParametros_JSON(JSONObject jsonobj, String nombre) {
		String valor = "";
		try {
			if (jsonobj.containsKey(nombre)){
				valor = jsonobj.get(nombre).toString();
			}
		} catch (Exception e) {}
		
		return valor;
	}
	
	public static int ConseguirParametros_JSON_Integer(JSONObject jsonobj, String nombre) {
		int n = 0;
		try {
			String numero = ConseguirParametros_JSON(jsonobj, nombre);
			n = Integer.parseInt(numero);
		} catch (Exception e) {
			return n;
		}
		
		return n;
	}
	
	public static Date ConseguirParametros_JSON_Date(JSONObject jsonobj, String nombre) {
		return StringToDate(ConseguirParametros_JSON(jsonobj, nombre));
	}
	
	public static boolean ConseguirParametros_JSON_Boolean(JSONObject jsonobj, String nombre) {
		return StringToBoolean(ConseguirParametros_JSON(jsonobj, nombre));
	}
	
	
}
