/*
 * The four scopes a ranking can be requested for.
 */
package com.norranor.hdef.api;

public enum RankingType {
    BY_POLAND,
    BY_ACTIVITY_TYPE,
    BY_ACTIVITY_TYPE_AND_CiTY,
    BY_CITY
}
