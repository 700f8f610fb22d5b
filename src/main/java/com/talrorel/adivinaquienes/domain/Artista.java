/*
 * Holds one artist and converts it to and from the JSON object the server exchanges, resolving
 * country and sector ids through Paises and Sectores.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes.bussinesLogic.Paises;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import org.json.simple.JSONObject;

public class Artista {
	public int idArtista = 0;
	public String nombre = "";
	public Sector sector = new Sector();
	public Pais pais = new Pais();
	
	public Artista() {}
	public Artista(int id) {
		idArtista = id;
	}
	
	/**
	 * Missing or non-numeric fields leave id 0 and an empty name, since the JSON getters return
	 * defaults instead of throwing.
	 */
	public Artista(JSONObject jsonobj) {
		try {
			idArtista = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_artista");
			nombre = TratamientoDatos.ConseguirParametros_JSON(jsonobj, "nombre");
			pais = Paises.Conseguir_Pais(TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "nacionalidad"));
			sector = Sectores.ConseguirSector(TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_sector"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}
	
	/**
	 * Ids are written as strings; the constructor parses them back, so the pair round-trips.
	 */
	public JSONObject getJSONObject() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("id_artista", "" + idArtista);
			jsonobj.put("nombre", "" + nombre);
			jsonobj.put("nacionalidad", "" + pais.idPais);
			jsonobj.put("id_sector", "" + sector.idSector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonobj;
	}
	
	public String foto() {
		return Datos.servidor() + "media/quien_es_quien/artistas/" + idArtista + ".png";
	}
	
	/**
	 * Equality rests on idArtista alone; a null argument makes getClass throw and is reported as
	 * not equal.
	 */
	@Override
	public boolean equals(Object o) {
		
		try {
			if (this == o) return true;
			if (this.getClass() != o.getClass()) return false;
			Artista artista = (Artista) o;
			return idArtista == artista.idArtista;
					
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
}
