/*
 * Adds no fields or methods to AbsModel.
 */
package com.jalrolix.brandname.model;

public class SimpleModel extends AbsModel {

}
