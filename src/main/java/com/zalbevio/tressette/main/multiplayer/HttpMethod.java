/*
 * The two request kinds HttpRequester.request can send: a GET with a query string or a
 * form-encoded POST.
 */
package com.zalbevio.tressette.main.multiplayer;

public enum HttpMethod {
	GET,
	POST;
}
