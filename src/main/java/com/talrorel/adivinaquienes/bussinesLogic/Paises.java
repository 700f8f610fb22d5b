/*
 * Fills the shared DataAccess.paises list with a fixed table of countries and finds a country by
 * its id. Cargar_Paises has to run before Conseguir_Pais can return named entries. Until then,
 * every lookup misses and returns an id-only Pais.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Pais;

public class Paises {

    public static void Cargar_Paises(){
        try {
            // The list is cleared first so that loading again does not duplicate entries.
            DataAccess.paises.clear();
            DataAccess.paises.add(new Pais(1, "España"));
            DataAccess.paises.add(new Pais(2, "Argentina"));
            DataAccess.paises.add(new Pais(3, "Chile"));
            DataAccess.paises.add(new Pais(4, "Mexico"));
            // Ids are explicit and skip 5, so an entry's list position does not match its id.
            DataAccess.paises.add(new Pais(6, "Venezuela"));
            DataAccess.paises.add(new Pais(7, "Ecuador"));
            DataAccess.paises.add(new Pais(8, "Portugal"));
            DataAccess.paises.add(new Pais(9, "Colombia"));
            DataAccess.paises.add(new Pais(10, "Bolivia"));
            DataAccess.paises.add(new Pais(11, "Cuba"));
            DataAccess.paises.add(new Pais(12, "Republica Dominicana"));
            DataAccess.paises.add(new Pais(13, "Peru"));
            DataAccess.paises.add(new Pais(14, "Panama"));
            DataAccess.paises.add(new Pais(15, "Costa Rica"));
            DataAccess.paises.add(new Pais(16, "Uruguay"));
            DataAccess.paises.add(new Pais(17, "Guatemala"));
            DataAccess.paises.add(new Pais(18, "Paraguay"));
            DataAccess.paises.add(new Pais(19, "Puerto Rico"));
            DataAccess.paises.add(new Pais(20, "Estados Unidos"));
            DataAccess.paises.add(new Pais(21, "Honduras"));
            DataAccess.paises.add(new Pais(22, "Salvador"));
        }catch(Exception e){		e.printStackTrace();	}
    }

    public static Pais Conseguir_Pais(int idPais) {
        try {
            for (Pais p : DataAccess.paises)
                if (p.idPais == idPais) return p;
            // An id that is not in the table, such as 5, yields a new Pais that carries only that
            // id instead of null.
            return new Pais(idPais);
        }catch(Exception e){	e.printStackTrace();	}
        // This line is reached only if the search throws, and it returns a default Pais.
        return new Pais();
    }

}
