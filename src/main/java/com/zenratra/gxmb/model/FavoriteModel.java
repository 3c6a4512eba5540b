/*
 * Serializable favorite entry with public fields and no checks, whose toString lists every field
 * except path.
 */
package com.zenratra.gxmb.model;

import java.io.Serializable;

public class FavoriteModel implements Serializable {

    public int id;
    public String model;
    public String image;
    public String title;
    public String title_en;
    public String title_tw;
    public String path;

    @Override
    public String toString() {
        return "FavoriteModel{" +
                "id=" + id +
                ", model='" + model + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", title_en='" + title_en + '\'' +
                ", title_tw='" + title_tw + '\'' +
                '}';
    }
}
