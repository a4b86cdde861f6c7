package cc.zenrirex.redplay

import standin.server.StandInServer

/** One stand-in server for the whole run: HttpClient keeps the base URL it was first built with. */
object StandIn {
    val server: StandInServer by lazy { StandInServer.start(0).also { System.setProperty("redplay.api.url", it.url()) } }
}
