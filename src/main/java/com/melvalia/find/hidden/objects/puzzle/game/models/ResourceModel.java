/*
 * Groups picture lists under the names christmas, party and tale, which match the string resources
 * BookModel uses for its categories.
 */
package com.melvalia.find.hidden.objects.puzzle.game.models;

import java.io.Serializable;
import java.util.List;

import unnamed.ModelMarker;

public class ResourceModel implements Serializable, ModelMarker {
    public List<PictureMetaModel> christmas;
    public List<PictureMetaModel> party;
    public List<PictureMetaModel> tale;
}
