/*
 * Declares two String setters, one for a title and one for content.
 */
package com.cyrolix.smartbed.view;

public interface IResolveView{
        public void setTitle(String title);
        public void setContent(String content);
    }
