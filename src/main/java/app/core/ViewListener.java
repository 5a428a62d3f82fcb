/*
 * Contract a bridge uses to drive a native view: lifecycle commands, setters that push data in,
 * and two string getters that read data back. List parameters are raw ArrayLists, so their element
 * types go unchecked.
 */
package app.core;

import java.util.ArrayList;

/** The calls a view bridge forwards to its native view. */
public interface ViewListener {
    void release();

    void flush();

    void reset();

    void setList(ArrayList value);

    void setIndex(int value);

    void setMode(int value);

    void clearAll();

    void start();

    void stop();

    void addItems(ArrayList value);

    void setCallback(BaseBridge.CallbackHolder value);

    void setName(String value);

    void refresh();

    void setDuration(long value);

    void setCell(int pos, BaseBridge.CellHolder value);

    String getTitle();

    String getDescription();
}
