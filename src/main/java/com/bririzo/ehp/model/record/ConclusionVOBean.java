/*
 * Holds one conclusion of a questionnaire result: a title, the conclusion text, content and a list
 * of item strings, each filled by a setter, with the list stored as given.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.List;

/** One conclusion of a questionnaire result. */
public class ConclusionVOBean implements Serializable {
    private String conclusion;
    private String content;
    private List<String> items;
    private String title;

    public void setConclusion(String conclusion) { this.conclusion = conclusion; }
    public void setContent(String content) { this.content = content; }
    public void setItems(List<String> items) { this.items = items; }
    public void setTitle(String title) { this.title = title; }
}
