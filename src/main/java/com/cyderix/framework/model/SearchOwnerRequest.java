package com.cyderix.framework.model;

/**
 * The body of an owner search. Callers use it only as a type.
 */
public class SearchOwnerRequest {
}
