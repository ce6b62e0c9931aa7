// Stand-in for a media library's ListenerSet.Event (renamed package): an event delivered to one listener.
package util;

public interface ListenerEvent {
    void invoke(Object listener);
}
