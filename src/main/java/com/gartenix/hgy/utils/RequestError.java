package com.gartenix.hgy.utils;

/**
 * Why a request failed: no answer, an HTTP error code, or a body that could not be read.
 */
public enum RequestError {
    NETWORK, SERVER, PARSE
}
