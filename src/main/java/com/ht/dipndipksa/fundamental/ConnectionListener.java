/*
 * Connectivity callbacks that BasedActivity declares and leaves for each concrete screen to
 * implement.
 */
package com.ht.dipndipksa.fundamental;

public interface ConnectionListener {

    void connected();
    void disconnected();

}
