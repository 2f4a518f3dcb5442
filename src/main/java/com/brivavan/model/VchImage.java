package com.brivavan.model;

/**
 * One image of a garage vehicle ("vch_image" of CarAndBike): an Image (id and url). The id is what
 * DELETE IMAGE takes.
 */
public class VchImage extends Image {
}
