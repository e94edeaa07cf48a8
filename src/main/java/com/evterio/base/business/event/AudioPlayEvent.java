// EventBus event of the audio player; type 1 stop, 2 playing, 3 paused.
package com.evterio.base.business.event;

public class AudioPlayEvent {
    public int type;
}
