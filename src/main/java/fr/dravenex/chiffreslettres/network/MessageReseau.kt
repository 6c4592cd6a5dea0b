/*
 * Defines the messages the two devices exchange and how each one travels as a single line of JSON.
 * versJson writes the subclass's simple name under "type" and adds that subclass's fields under
 * fixed keys, and depuisJson turns the line back into a message by switching on that tag. Writer
 * and reader must change together: each key written here must be read under the same name, and a
 * tag with no branch in depuisJson makes the receiver throw. Nullable fields are sent as JSON
 * null, so the key stays present in the text.
 */
package fr.dravenex.chiffreslettres.network

import org.json.JSONArray
import org.json.JSONObject

/** Identité d'un joueur transmise au handshake. */
data class ProfilReseau(val pseudo: String, val avatar: String)

/**
 * Messages échangés entre les deux appareils, chacun écrit comme un objet JSON sur une ligne ;
 * la clé `type` porte le nom du message.
 */
sealed class MessageReseau {
    data class Bonjour(val profil: ProfilReseau) : MessageReseau()

    /** Partie réseau : niveau ([fr.dravenex.chiffreslettres.numbers.Niveau]), mode de score et une graine par manche. */
    data class Configuration(val niveauCode: String, val modeCode: String, val seeds: List<Long>) : MessageReseau()
    data class DemarrerManche(val index: Int) : MessageReseau()
    data class ChoixVoyelles(val index: Int, val nombre: Int) : MessageReseau()
    /**
     * motJoue and ecartCible may be null, for example when no word was played or there is no
     * target gap; both are written as JSON null and read back as null.
     */
    data class ResultatDeManche(
        val index: Int,
        val score: Int,
        val motJoue: String?,
        val ecartCible: Int?,
        val detail: String,
        val dixMeilleursMots: List<String>,
    ) : MessageReseau()
    data class PretPourManche(val index: Int) : MessageReseau()

    /**
     * objectifMots is nullable and travels like ecartCible. sousMode and niveauCode are plain
     * strings, and depuisJson does not check them against any enum.
     */
    data class ConfigurationDuelMots(
        val sousMode: String,
        val niveauCode: String,
        val objectifMots: Int?,
        val atteindreExactement: Boolean,
        val seed: Long,
    ) : MessageReseau()
    data class MotTrouve(val mot: String) : MessageReseau()
    data class MotRetire(val mot: String) : MessageReseau()
    data class ResultatDuelMotsDuo(val motsTrouves: List<String>) : MessageReseau()
    /**
     * raison is carried as free text. The receiver sees gagnantEstExpediteur from the sender's
     * side, so it has to flip the boolean to know whether it won.
     */
    data class FinDuelMots(val raison: String, val gagnantEstExpediteur: Boolean) : MessageReseau()

    fun versJson(): String {
        /**
         * The tag comes from the Kotlin class name. Renaming a subclass changes what goes on the
         * wire and breaks the matching string branch below.
         */
        val json = JSONObject().put("type", this::class.java.simpleName)
        when (this) {
            is Bonjour -> json.put("pseudo", profil.pseudo).put("avatar", profil.avatar)
            is Configuration -> json.put("niveauCode", niveauCode).put("modeCode", modeCode)
                .put("seeds", JSONArray(seeds))
            is DemarrerManche -> json.put("index", index)
            is ChoixVoyelles -> json.put("index", index).put("nombre", nombre)
            is ResultatDeManche -> json.put("index", index).put("score", score)
                .put("motJoue", motJoue ?: JSONObject.NULL).put("ecartCible", ecartCible ?: JSONObject.NULL)
                .put("detail", detail).put("dixMeilleursMots", JSONArray(dixMeilleursMots))
            is PretPourManche -> json.put("index", index)
            is ConfigurationDuelMots -> json.put("sousMode", sousMode).put("niveauCode", niveauCode)
                .put("objectifMots", objectifMots ?: JSONObject.NULL)
                .put("atteindreExactement", atteindreExactement).put("seed", seed)
            is MotTrouve -> json.put("mot", mot)
            is MotRetire -> json.put("mot", mot)
            is ResultatDuelMotsDuo -> json.put("motsTrouves", JSONArray(motsTrouves))
            is FinDuelMots -> json.put("raison", raison).put("gagnantEstExpediteur", gagnantEstExpediteur)
        }
        /**
         * The compact toString output has no line breaks, because newlines inside strings are
         * escaped. This keeps each message on exactly one line.
         */
        return json.toString()
    }

    companion object {
        /** Lit une ligne ; lève une exception sur un type inconnu ou un champ manquant. */
        fun depuisJson(ligne: String): MessageReseau {
            // A malformed line throws JSONException here, and any later get* call on a missing or
            // wrongly typed key throws as well.
            val j = JSONObject(ligne)
            // Copies the JSON array of strings into a List in order. It throws if the key is
            // absent, so an empty list must be sent as [].
            fun chaines(cle: String): List<String> = j.getJSONArray(cle).let { a -> List(a.length()) { a.getString(it) } }
            // isNull is true both for a JSON null and for an absent key. A missing nullable field
            // therefore decodes as null instead of failing.
            fun entierOuNull(cle: String): Int? = if (j.isNull(cle)) null else j.getInt(cle)
            return when (val type = j.getString("type")) {
                "Bonjour" -> Bonjour(ProfilReseau(j.getString("pseudo"), j.getString("avatar")))
                "Configuration" -> Configuration(
                    j.getString("niveauCode"), j.getString("modeCode"),
                    j.getJSONArray("seeds").let { a -> List(a.length()) { a.getLong(it) } },
                )
                "DemarrerManche" -> DemarrerManche(j.getInt("index"))
                "ChoixVoyelles" -> ChoixVoyelles(j.getInt("index"), j.getInt("nombre"))
                "ResultatDeManche" -> ResultatDeManche(
                    j.getInt("index"), j.getInt("score"),
                    if (j.isNull("motJoue")) null else j.getString("motJoue"),
                    entierOuNull("ecartCible"), j.getString("detail"), chaines("dixMeilleursMots"),
                )
                "PretPourManche" -> PretPourManche(j.getInt("index"))
                "ConfigurationDuelMots" -> ConfigurationDuelMots(
                    j.getString("sousMode"), j.getString("niveauCode"), entierOuNull("objectifMots"),
                    j.getBoolean("atteindreExactement"), j.getLong("seed"),
                )
                "MotTrouve" -> MotTrouve(j.getString("mot"))
                "MotRetire" -> MotRetire(j.getString("mot"))
                "ResultatDuelMotsDuo" -> ResultatDuelMotsDuo(chaines("motsTrouves"))
                "FinDuelMots" -> FinDuelMots(j.getString("raison"), j.getBoolean("gagnantEstExpediteur"))
                else -> throw IllegalArgumentException("Message inconnu : $type")
            }
        }
    }
}
