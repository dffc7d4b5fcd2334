/*
 * Lists the three play types that BookModel's constructor switches on to choose each book's
 * category, cover and text.
 */
package com.melvalia.find.hidden.objects.puzzle.game.models;

import unnamed.ModelMarker;

public enum ModelPlayType implements ModelMarker {
    /**
     * 校园系列
     */
    ModelPlaySchool,
    /**
     * 家庭系列
     */
    ModelPlayFamily,
    /**
     * 森林系列
     */
    ModelPlayForest,
    ;
}
