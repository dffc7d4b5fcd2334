/*
 * A plain configuration holder whose fields keep the defaults shown until they are overwritten;
 * subcountry packs its codes into one hyphen-separated string.
 */
package com.melvalia.find.hidden.objects.puzzle.game.models;

import unnamed.ModelMarker;

public class ConfigBean implements ModelMarker {
    public String packagename;
    public int ov;
    public int uv;
    public boolean isloadad = true;
    public boolean israte = true;
    public boolean isforce = false;
    public String subcountry = "us-ca-uk-au-jp-dk-se-fr-de-at-ch-nz-no-kr-tw";
    public int closetime = 5;
    public String tips;
    public String substyle;
}
