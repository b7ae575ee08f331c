// Part of the stand-in server (see StandInServer): this area's routes.
package com.taldalia.standin;

class LibsRoutes {
    static void register(StandInServer server) {
    }
}
