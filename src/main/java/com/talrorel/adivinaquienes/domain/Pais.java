/*
 * Holds a country id and name, builds its image URL from Datos.url_server, and orders countries by
 * ascending id.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes._propietateak.Datos;

public class Pais implements Comparable<Pais>{
	public int idPais = 0;
	public String nombre = "";
	
	public Pais() {}
	
	public Pais(int id) {
		idPais = id;
	}
	
	public Pais(int id, String n) {
		idPais = id;
		nombre = n;
	}
	
	public String foto() {
		try {
			if (idPais != 0) return Datos.url_server + "media/batallas/paises/" + idPais + ".png";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Id 0 gives "-" instead of a URL.
		return "-";
	}
	
	@Override
	public int compareTo(Pais pais) {
		try {
			if (idPais > pais.idPais) return 1;
			if (idPais == pais.idPais) return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached when this id is smaller, and also when a null argument throws.
		return -1;
	}

}
