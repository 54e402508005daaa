package com.cyderix.mobile.http.volley;

/**
 * A request handed to an HttpStack; T is the type of its parsed reply.
 */
public class Request<T> {
}
