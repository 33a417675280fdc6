/*
 * Contract for a search UI that can be opened, closed and queried, and for reaching the handler to
 * use.
 */
package com.dw.app;

public interface SearchHandler {
    public void open();
    public void close();
    public boolean isOpen();
    
    public SearchHandler getSearchHandler();
}
