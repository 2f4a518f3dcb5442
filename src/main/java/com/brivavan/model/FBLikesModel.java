package com.brivavan.model;

import java.io.Serializable;

/**
 * Placeholder for the Facebook like count. NewsConsumptionFragment reads like_count from the XML answer
 * itself, so nothing is mapped here.
 */
public class FBLikesModel implements Serializable {
}
