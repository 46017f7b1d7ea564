package com.renbevia.tnqd.bean;

/**
 * 评价条目（content为逗号分隔的标签）
 */
public class EvaluateBean {

    private String title;
    private String level;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
