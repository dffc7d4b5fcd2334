/*
 * A serializable book entry for one play type. The constructor picks the category id, cover
 * drawable and display text from the ModelPlayType. Callers attach the picture list and the lock
 * flag later through the setters. BOOKMODEL is a fixed string key.
 */
package com.melvalia.find.hidden.objects.puzzle.game.models;

import android.support.annotation.DrawableRes;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import java.io.Serializable;
import java.util.List;

import unnamed.ModelMarker;
import unnamed.ResourceStrings;

public class BookModel implements Serializable, ModelMarker {
    @DrawableRes
    public int coverImage;
    /**
     * The constructor never sets this, so it stays 0 (no drawable) until something assigns it
     * directly.
     */
    @DrawableRes
    public int circleImage;
    public String text;
    public ModelPlayType type;
    /**
     * Filled from the same string resource as text, so for the three handled types the two fields
     * are equal after construction.
     */
    public String catagoryId;
    public String reason;
    public boolean isLock;
    public List<PictureMetaModel> dataArray;
    public final static String BOOKMODEL="bookModel";

    public BookModel(ModelPlayType type) {
        this.type = type;
        // ModelPlayForest maps to the tale string and icon, ModelPlayFamily to the party ones, and
        // ModelPlaySchool to the christmas ones. A constant without a case would leave catagoryId,
        // text and coverImage unset, and a null type throws NullPointerException at the switch.
        switch (type){
            case ModelPlayForest:
                this.catagoryId = ResourceStrings.getString(R.string.tale);
                this.coverImage = R.drawable.icon_tale;
                this.text = ResourceStrings.getString(R.string.tale);
                break;
            case ModelPlayFamily:
                this.catagoryId = ResourceStrings.getString(R.string.party);
                this.coverImage = R.drawable.icon_party;
                this.text = ResourceStrings.getString(R.string.party);
                break;
            case ModelPlaySchool:
                this.catagoryId = ResourceStrings.getString(R.string.christmas);
                this.coverImage = R.drawable.icon_christmas;
                this.text = ResourceStrings.getString(R.string.christmas);
                break;
        }
    }

    public String getCatagoryId() {
        return catagoryId;
    }

    public int getCircleImage() {
        return circleImage;
    }

    public int getCoverImage() {
        return coverImage;
    }

    public List<PictureMetaModel> getDataArray() {
        return dataArray;
    }

    public String getText() {
        return text;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setDataArray(List<PictureMetaModel> dataArray) {
        this.dataArray = dataArray;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}
