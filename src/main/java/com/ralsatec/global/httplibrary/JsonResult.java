package com.ralsatec.global.httplibrary;

/**
 * A response body type that HttpUtils can fill from the text of a successful response.
 */
public abstract class JsonResult {

    /**
     * Any exception marks the body as unparsable; HttpUtils then reports failure -1003.
     */
    public abstract void parseJson(String json) throws Exception;
}
