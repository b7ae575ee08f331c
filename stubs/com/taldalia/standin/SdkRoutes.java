// Part of the stand-in server (see StandInServer): this area's routes.
package com.taldalia.standin;

class SdkRoutes {
    static void register(StandInServer server) {
    }
}
