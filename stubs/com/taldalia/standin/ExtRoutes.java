// Part of the stand-in server (see StandInServer): this area's routes.
package com.taldalia.standin;

class ExtRoutes {
    static void register(StandInServer server) {
    }
}
