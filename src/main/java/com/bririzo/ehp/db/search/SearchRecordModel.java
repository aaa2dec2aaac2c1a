/*
 * Holds one stored search keyword as a Serializable string with a getter and setter.
 */
package com.bririzo.ehp.db.search;

import java.io.Serializable;

/** One stored search keyword. */
public class SearchRecordModel implements Serializable {
    private String key_word;

    public String getKey_word() { return key_word; }
    public void setKey_word(String key_word) { this.key_word = key_word; }
}
