// Part of the stand-in server (see StandInServer): this area's routes.
package com.taldalia.standin;

class PageRoutes {
    static void register(StandInServer server) {
    }
}
