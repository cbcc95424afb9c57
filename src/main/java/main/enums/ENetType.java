package main.enums;

/*
 application enum for the kind of data connection in use:
  - NONE - no connected network
  - WIFI - Wi-Fi
  - FAST - mobile data fast enough for VoIP (3G or better)
  - SLOW - slower mobile data (2G)
  */

public enum ENetType {
    NONE,
    WIFI,
    FAST,
    SLOW
}
