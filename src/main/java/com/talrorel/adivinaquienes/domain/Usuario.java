/*
 * Represents a player by id and nick. It is read from and written to JSON under the keys idUsuario
 * and nick, with the id written as a string. equals matches only objects of the same class with
 * the same idUsuario and returns false for null. foto_usuario builds the avatar URL from
 * Datos.url_server and the id.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import org.json.simple.JSONObject;

public class Usuario {
	
	public int idUsuario=0;
	public String nick="";
	
	public Usuario(){
		
	}

	public Usuario(int id_usuario){
		idUsuario = id_usuario;
	}
	
	public Usuario(int id_usuario, String nick){
		idUsuario = id_usuario;
		this.nick = nick;
	}
	
	public Usuario(JSONObject jsonUsuario){
		try{
			idUsuario = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonUsuario, "idUsuario");
			nick = TratamientoDatos.ConseguirParametros_JSON(jsonUsuario, "nick");
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject(){
		JSONObject json_usuario = new JSONObject();
		try{
			json_usuario.put("idUsuario", ""+idUsuario);
			json_usuario.put("nick", ""+nick);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return json_usuario;
	}
	
	public String foto_usuario(){
		return Datos.url_server + "media/jgr/usuarios/" + idUsuario + ".png";
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj!=null){
			try{
				if (obj.getClass()==getClass()){
					Usuario usuario = (Usuario) obj;
					if (idUsuario == usuario.idUsuario)
						equal = true;
				}
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return equal;
	}
}
