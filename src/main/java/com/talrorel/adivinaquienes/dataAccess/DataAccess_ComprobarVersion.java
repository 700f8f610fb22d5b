/*
 * Checks this build against a plain-text status document fetched over HTTPS and publishes the
 * outcome in static fields that other code reads. ComprobarVersion appends a random query from
 * VersionParametro to Datos.url_version and reads values from fixed line positions. It sets the ad
 * flag in Premium and the server URL in Datos, then derives Version_Aceptada, Mantenimiento and
 * Moderacion. Parametroa is a separate helper for key;value#key;value strings.
 */
package com.talrorel.adivinaquienes.dataAccess;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes._propietateak.Premium;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class DataAccess_ComprobarVersion {
	
	public static String Numero_Version = "3";
	public static boolean Conexion_Internet = true;
	public static boolean Mantenimiento = false;
	public static boolean Moderacion = false;
	public static boolean Version_Aceptada = false;

	public static void ComprobarVersion() {

		Conexion_Internet = true;
		try {
			
			URL url = new URL(Datos.url_version + VersionParametro());
			
			HttpsURLConnection conexion = (HttpsURLConnection) url.openConnection();
			conexion.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
			
			//LECTURA DE LOS DATOS 
			//versiones posibles
			in.readLine();
			// Values sit on fixed lines: versions on 2, ads on 5, maintenance on 8, moderation on
			// 11 and the server URL on 14; a shorter reply leaves nulls that make a later contains
			// call throw.
			String string_versions = in.readLine();
			in.readLine();
			in.readLine();
			
			//AdMob
			String string_adMob = in.readLine();
			in.readLine();
			in.readLine();
			
			//Mantenimiento
			String string_mantenimiento = in.readLine();
			in.readLine();
			in.readLine();

			//Moderacion
			String string_moderacion = in.readLine();
			in.readLine();
			in.readLine();
			
			//URL
			Datos.url_server = in.readLine();
			
			conexion.disconnect();
		
			Premium.AdMob_desactivado = string_adMob.contains("0");
			
			//COMPROBAR QUE LA VERSION ESTA ACEPTADA.
			Version_Aceptada = false;
			// With versions "2,3,4" and Numero_Version "3", Version_Aceptada and
			// existen_versiones_posteriores both become true; empty entries are skipped, and
			// non-numeric ones only log here but can still match by equals.
			String[] versiones = string_versions.split(",");
			boolean existen_versiones_posteriores = false;
			for (int i = 0; i < versiones.length; i ++) {
				
				if (versiones[i].equals(Numero_Version)) Version_Aceptada = true;
				
				try {
					if (versiones[i].length() > 0) {
						int n = Integer.parseInt(versiones[i]);
						int n2 = Integer.parseInt(Numero_Version);
						if (n > n2) existen_versiones_posteriores = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			//LA APP EN MANTENIMIENTO EN ESTE MOMENTO
			Mantenimiento = string_mantenimiento.contains("0") && existen_versiones_posteriores;
			Moderacion = string_moderacion.contains("0") && !existen_versiones_posteriores;
			
			System.out.println("Mantenimiento: " + Mantenimiento);
			System.out.println("stringMantenimiento: " + string_mantenimiento);
			System.out.println("existen_versiones_posteriores: " + existen_versiones_posteriores);		
			
		} catch (Exception e) {
			// Any failure, network or parsing, lands here; flags not yet reassigned keep their
			// earlier values.
			Conexion_Internet = false;
		}
	}

	public static String VersionParametro() {
		String vuelta = "?v=14";
		
		try {
			Random r = new Random();
			vuelta = "?v=" + (r.nextInt(100000000) + 1);
			
		} catch (Exception e) {
			
		}
		
		return vuelta;
	}
	
	//FUNCION PARAMETROA
	public static String Parametroa(String string_data, String parametro) {
		
		// Example: "a;1#b;#c;3" gives "1" for a, "" for b because "b;" has no value, and "" for an
		// absent key.
		String[] parametros = string_data.split("#");
		for (String s : parametros) {
			if(s.split(";")[0].equals(parametro)){
				if (s.length() == parametro.length() + 1) {
					return "";
				}
				return s.split(";")[1];
			}
		}
		
		return "";
	}
	
}
