/*
 * Supplies fixed lookup data: eleven category names, eleven matching groups of place-type strings
 * and two sets of radius values stored as strings. The category name at index i belongs with the
 * type group at the same index, so the two lists must be edited together. Every call builds new
 * lists, so a caller can change its copy without affecting later calls.
 */
package com.dorrovik.tuhin.aroundme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceCatalog
{
    public PlaceCatalog()
    {

    }

    /**
     * Position i here labels group i of getPlaceTypeGroups; for example, index 3, "Emergency",
     * pairs with the group holding "police" and "fire_station".
     */
    public List<String> getCategoryNames()
    {
        List<String> categoryNames = new ArrayList<>();
        categoryNames.addAll(Arrays.asList("Food & Beverage","Utilities","Transport & Vehicle","Emergency", "Entertainment", "Shopping", "Health Care", "Education", "Govt. Affairs", "Worship Places","Place to Visit"));
        return categoryNames;
    }

    /**
     * Groups are appended g1 to g11 in category order, giving eleven entries to match the eleven
     * names; adding or reordering a group means changing getCategoryNames the same way.
     */
    public List<List<String>> getPlaceTypeGroups()
    {
        List<List<String>> placeTypeList = new ArrayList<>();
        //place types grouped in the same order as the category names
        List<String> g1 = new ArrayList<>();//Food & Beverage
        g1.addAll(Arrays.asList("restaurant", "cafe", "bar", "liquor_store"));

        List<String> g2 = new ArrayList<>();//Utilities
        g2.addAll(Arrays.asList("atm","bank","lodging", "electrician", "gas_station", "laundry", "pet_store", "plumber", "locksmith", "moving_company", "real_estate_agency","lawyer","painter", "roofing_contractor","insurance_agency","accounting", "cemetery", "funeral_home"));

        List<String> g3 = new ArrayList<>();//Transport & Vehicle
        g3.addAll(Arrays.asList("airport", "bus_station", "subway_station", "train_station", "taxi_stand","transit_station", "parking", "bicycle_store", "car_dealer", "car_rental", "car_repair", "car_wash","travel_agency" , "rv_park"));

        List<String> g4 = new ArrayList<>();//Emergency
        g4.addAll(Arrays.asList("police", "fire_station"));

        List<String> g5 = new ArrayList<>();//Entertainment
        g5.addAll(Arrays.asList("movie_theater", "movie_rental", "stadium", "park", "amusement_park", "bowling_alley", "casino", "night_club", "campground"));

        List<String> g6 = new ArrayList<>();//Shopping
        g6.addAll(Arrays.asList("shopping_mall", "clothing_store", "shoe_store", "jewelry_store","department_store","home_goods_store", "furniture_store","book_store", "art_gallery", "electronics_store", "hardware_store", "aquarium", "bakery", "florist", "convenience_store"));

        List<String> g7 = new ArrayList<>();//Health Care
        g7.addAll(Arrays.asList("doctor", "hospital", "pharmacy", "dentist", "physiotherapist","hair_care","gym","beauty_salon", "spa", "veterinary_care"));

        List<String> g8 = new ArrayList<>();//Education
        g8.addAll(Arrays.asList("school", "university", "library"));

        List<String> g9 = new ArrayList<>();//Govt. Affairs
        g9.addAll(Arrays.asList("embassy", "post_office", "local_government_office", "courthouse","city_hall"));

        List<String> g10 = new ArrayList<>();//Worship Places
        g10.addAll(Arrays.asList("hindu_temple", "mosque", "church", "synagogue"));

        List<String> g11 = new ArrayList<>();//Place to Visit
        g11.addAll(Arrays.asList("museum","zoo"));

        placeTypeList.add(g1);
        placeTypeList.add(g2);
        placeTypeList.add(g3);
        placeTypeList.add(g4);
        placeTypeList.add(g5);
        placeTypeList.add(g6);
        placeTypeList.add(g7);
        placeTypeList.add(g8);
        placeTypeList.add(g9);
        placeTypeList.add(g10);
        placeTypeList.add(g11);

        return placeTypeList;
    }

    /**
     * Four values from 500 to 2000 in steps of 500.
     */
    public List<String> getShortRadii()
    {
        List<String> shortRadii = new ArrayList<>();
        shortRadii.addAll(Arrays.asList("500","1000","1500","2000"));
        return shortRadii;
    }

    /**
     * Three values from 3000 to 5000 in steps of 1000, continuing above the short set's top value
     * of 2000.
     */
    public List<String> getLongRadii()
    {
        List<String> longRadii = new ArrayList<>();
        longRadii.addAll(Arrays.asList("3000","4000","5000"));
        return longRadii;
    }

}
