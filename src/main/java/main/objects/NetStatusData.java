package main.objects;

import main.enums.ENetType;

/**
 * The connection in use and whether the phone network is roaming, as NetworkHelper found them.
 */
public class NetStatusData {
    private ENetType type;
    private boolean inRoaming;

    public NetStatusData(ENetType type, boolean inRoaming) {
        this.type = type;
        this.inRoaming = inRoaming;
    }

    public ENetType getType() {
        return type;
    }

    public boolean isInRoaming() {
        return inRoaming;
    }
}
