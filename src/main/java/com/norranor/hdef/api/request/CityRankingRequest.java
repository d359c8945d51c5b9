/*
 * Empty class: it declares no fields, methods, constructor or superclass.
 */
package com.norranor.hdef.api.request;

public class CityRankingRequest
{
}
