/*
 * Looks up a Sector by id, or a Tema by id across every sector's temas, with a linear scan of
 * DataAccess.sectores; a miss returns a new empty object, never null.
 */
package com.talrorel.adivinaquienes.dataAccess;

import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Tema;

public class DataAccess_FuncionesAux {
	
	//SECTOR
	public static Sector Sector(int idSector) {
		return sector(idSector);
	}
	protected static Sector sector(int idSector) {
		for (Sector s : DataAccess.sectores) {
			if(s.idSector == idSector) return s;
		}
		return new Sector();
	}
	
	//TEMA
	protected static Tema tema(int idTema) {
		for (Sector s: DataAccess.sectores) {
			for (Tema t : s.temas) {
				if (t.idTema == idTema) return t;
			}
		}
		return new Tema();
	}
}
