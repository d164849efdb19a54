/*
 * Holds one list row's id, name and coordinates, all as strings.
 */
package com.renvano.route.maps.navigation.directions

class FavModel(var locId:String, var locName:String, var desLat:String, var desLon:String)
