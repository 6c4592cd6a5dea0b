/*
 * Converts an ExportStatistiques (sessions with their rounds, challenges, daily challenges and
 * trophies) to and from one JSON document that carries application, type and version tags.
 * versJson writes the tags and then one array per list, turning Kotlin nulls into JSONObject.NULL
 * and enums into their names. depuisJson checks the two text tags, then rebuilds each list in the
 * same order with every profile or session identifier set to 0L. It turns any parse or content
 * error into an IllegalArgumentException whose message can be shown to the user.
 */
package fr.dravenex.chiffreslettres.data

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Version du format JSON. */
private const val FORMAT_VERSION = 1

/** Format attendu en racine du fichier : n'importe quel autre JSON est rejeté avec un message propre. */
private const val FORMAT_APPLICATION = "chiffreslettres"
/**
 * depuisJson rejects a file unless both this value and FORMAT_APPLICATION match exactly.
 */
private const val FORMAT_TYPE = "statistiques"

/** Convertit un export de statistiques vers/depuis sa forme JSON. */
object StatistiquesExport {

    /** Sérialise l'export en JSON indenté. */
    fun versJson(export: ExportStatistiques): String {
        // The header goes first so that depuisJson can reject a file before it reads any data.
        val racine = JSONObject()
        racine.put("application", FORMAT_APPLICATION)
        racine.put("type", FORMAT_TYPE)
        racine.put("version", FORMAT_VERSION)

        val jsonSessions = JSONArray()
        // Each block becomes one session object, and its rounds are nested under "manches" instead
        // of being linked by id.
        for (bloc in export.sessions) {
            // Nullable fields are written as JSONObject.NULL so the key stays present. On import,
            // isNull is true both for NULL and for an absent key, so either form reads back as
            // null.
            val jsonSession = JSONObject()
                .put("date", bloc.session.date)
                .put("type", bloc.session.type.name)
                .put("scoreTotal", bloc.session.scoreTotal)
                .put("victoireDuel", bloc.session.victoireDuel ?: JSONObject.NULL)
                .put("egaliteDuel", bloc.session.egaliteDuel ?: JSONObject.NULL)
                .put("ecartDuel", bloc.session.ecartDuel ?: JSONObject.NULL)
                .put("objectifExactAtteint", bloc.session.objectifExactAtteint ?: JSONObject.NULL)
            val jsonManches = JSONArray()
            for (m in bloc.manches) {
                // Enums are stored by name() and read back with valueOf. Renaming an enum constant
                // therefore makes older files fail with "contenu inattendu".
                jsonManches.put(JSONObject()
                    .put("ordre", m.ordre)
                    .put("mode", m.mode.name)
                    .put("niveauCode", m.niveauCode)
                    .put("score", m.score)
                    .put("motJoue", m.motJoue ?: JSONObject.NULL)
                    .put("longueurMotInvalide", m.longueurMotInvalide ?: JSONObject.NULL)
                    .put("meilleurMotTirageJoue", m.meilleurMotTirageJoue ?: JSONObject.NULL)
                    .put("motUniqueTirageJoue", m.motUniqueTirageJoue ?: JSONObject.NULL)
                    .put("cibleChiffres", m.cibleChiffres ?: JSONObject.NULL)
                    .put("nombreOperationsChiffres", m.nombreOperationsChiffres ?: JSONObject.NULL)
                    .put("maxEtapeIntermediaireChiffres", m.maxEtapeIntermediaireChiffres ?: JSONObject.NULL)
                    .put("dureeSecondesManche", m.dureeSecondesManche ?: JSONObject.NULL)
                    .put("tempsRestantSecondesValidation", m.tempsRestantSecondesValidation ?: JSONObject.NULL)
                    .put("ecartCibleChiffres", m.ecartCibleChiffres ?: JSONObject.NULL)
                    .put("operateursUtilisesChiffres", m.operateursUtilisesChiffres ?: JSONObject.NULL))
            }
            jsonSession.put("manches", jsonManches)
            jsonSessions.put(jsonSession)
        }
        racine.put("sessions", jsonSessions)

        val jsonDefis = JSONArray()
        for (d in export.defis) {
            // Challenges have no nullable fields, so every key is always written.
            jsonDefis.put(JSONObject()
                .put("mode", d.mode.name)
                .put("niveauCode", d.niveauCode)
                .put("type", d.type.name)
                .put("serie", d.serie)
                .put("date", d.date)
                .put("dureeSecondes", d.dureeSecondes))
        }
        racine.put("defis", jsonDefis)

        val jsonQuotidiens = JSONArray()
        for (q in export.defisQuotidiens) {
            jsonQuotidiens.put(JSONObject()
                .put("jour", q.jour)
                .put("dateReussite", q.dateReussite)
                .put("niveau", q.niveau ?: JSONObject.NULL)
                .put("niveauxReussis", q.niveauxReussis))
        }
        racine.put("defisQuotidiens", jsonQuotidiens)

        val jsonTrophees = JSONArray()
        for (t in export.trophees) {
            jsonTrophees.put(JSONObject()
                .put("trophyId", t.trophyId)
                .put("dateDebloque", t.dateDebloque))
        }
        racine.put("trophees", jsonTrophees)

        // The indent factor 2 only affects layout; depuisJson accepts compact JSON as well.
        return racine.toString(2)
    }

    /**
     * Analyse un export de statistiques. Lance [IllegalArgumentException] (message exploitable
     * par l'interface) si le fichier n'est pas un export de l'application ou s'il est illisible.
     */
    fun depuisJson(json: String): ExportStatistiques {
        // The constructor throws JSONException for malformed text and for a top-level value that
        // is not an object, such as an array.
        val racine = try {
            JSONObject(json)
        } catch (e: JSONException) {
            throw IllegalArgumentException("Fichier illisible : ce n'est pas un JSON valide.", e)
        }
        // optString returns an empty string for a missing key, so a JSON object without tags is
        // refused here with the "not an export" message.
        if (racine.optString("application") != FORMAT_APPLICATION
            || racine.optString("type") != FORMAT_TYPE) {
            throw IllegalArgumentException("Ce fichier n'est pas un export de statistiques de l'application.")
        }
        // This block covers the whole rebuild. getInt, getString and getLong throw JSONException
        // when a key is missing or cannot be converted, and valueOf throws
        // IllegalArgumentException for an unknown enum name.
        try {
            val sessions = mutableListOf<SessionAvecManches>()
            // A missing "sessions" array is read as an empty list, and the same holds for the
            // other three arrays.
            val jsonSessions = racine.optJSONArray("sessions") ?: JSONArray()
            for (i in 0 until jsonSessions.length()) {
                val js = jsonSessions.getJSONObject(i)
                val manches = mutableListOf<MancheEntity>()
                val jsonManches = js.optJSONArray("manches") ?: JSONArray()
                for (k in 0 until jsonManches.length()) {
                    val jm = jsonManches.getJSONObject(k)
                    // Required keys use get*, while nullable ones use optInt or optBoolean after
                    // the isNull check. A present but non-numeric value such as "abc" therefore
                    // gives 0 instead of an error, whereas "abc" for "score" throws.
                    manches.add(MancheEntity(
                        sessionId = 0L,
                        ordre = jm.getInt("ordre"),
                        mode = ModeJeu.valueOf(jm.getString("mode")),
                        niveauCode = jm.getString("niveauCode"),
                        score = jm.getInt("score"),
                        motJoue = if (jm.isNull("motJoue")) null else jm.getString("motJoue"),
                        longueurMotInvalide = if (jm.isNull("longueurMotInvalide")) null else jm.optInt("longueurMotInvalide"),
                        meilleurMotTirageJoue = if (jm.isNull("meilleurMotTirageJoue")) null else jm.optBoolean("meilleurMotTirageJoue"),
                        motUniqueTirageJoue = if (jm.has("motUniqueTirageJoue") && !jm.isNull("motUniqueTirageJoue"))
                            jm.optBoolean("motUniqueTirageJoue") else null,
                        cibleChiffres = if (jm.isNull("cibleChiffres")) null else jm.optInt("cibleChiffres"),
                        nombreOperationsChiffres = if (jm.isNull("nombreOperationsChiffres")) null else jm.optInt("nombreOperationsChiffres"),
                        maxEtapeIntermediaireChiffres = if (jm.isNull("maxEtapeIntermediaireChiffres")) null else jm.optInt("maxEtapeIntermediaireChiffres"),
                        dureeSecondesManche = if (jm.isNull("dureeSecondesManche")) null else jm.optInt("dureeSecondesManche"),
                        tempsRestantSecondesValidation = if (jm.isNull("tempsRestantSecondesValidation")) null else jm.optInt("tempsRestantSecondesValidation"),
                        ecartCibleChiffres = if (jm.isNull("ecartCibleChiffres")) null else jm.optInt("ecartCibleChiffres"),
                        operateursUtilisesChiffres = if (jm.isNull("operateursUtilisesChiffres")) null else jm.optInt("operateursUtilisesChiffres")
                    ))
                }
                // The session is created with profilId 0L. Its rounds travel inside
                // SessionAvecManches rather than through sessionId.
                sessions.add(SessionAvecManches(
                    session = SessionEntity(
                        profilId = 0L,
                        date = js.getLong("date"),
                        type = TypePartie.valueOf(js.getString("type")),
                        scoreTotal = js.getInt("scoreTotal"),
                        victoireDuel = if (js.isNull("victoireDuel")) null else js.optBoolean("victoireDuel"),
                        egaliteDuel = if (js.isNull("egaliteDuel")) null else js.optBoolean("egaliteDuel"),
                        ecartDuel = if (js.isNull("ecartDuel")) null else js.optInt("ecartDuel"),
                        objectifExactAtteint = if (js.isNull("objectifExactAtteint")) null else js.optBoolean("objectifExactAtteint")
                    ),
                    manches = manches
                ))
            }

            val defis = mutableListOf<DefiEntity>()
            val jsonDefis = racine.optJSONArray("defis") ?: JSONArray()
            for (i in 0 until jsonDefis.length()) {
                val jd = jsonDefis.getJSONObject(i)
                // dureeSecondes defaults to 0 when absent, so a challenge without that key still
                // imports, while missing "serie" or "date" throws.
                defis.add(DefiEntity(
                    profilId = 0L,
                    mode = ModeJeu.valueOf(jd.getString("mode")),
                    niveauCode = jd.getString("niveauCode"),
                    type = TypeDefi.valueOf(jd.getString("type")),
                    serie = jd.getInt("serie"),
                    date = jd.getLong("date"),
                    dureeSecondes = jd.optInt("dureeSecondes", 0)
                ))
            }

            val quotidiens = mutableListOf<DefiQuotidienEntity>()
            val jsonQuotidiens = racine.optJSONArray("defisQuotidiens") ?: JSONArray()
            for (i in 0 until jsonQuotidiens.length()) {
                val jq = jsonQuotidiens.getJSONObject(i)
                // A null or absent "niveauxReussis" becomes an empty string, because this field is
                // non-null on the entity side.
                quotidiens.add(DefiQuotidienEntity(
                    0L,
                    jour = jq.getString("jour"),
                    dateReussite = jq.getLong("dateReussite"),
                    niveau = if (jq.isNull("niveau")) null else jq.getString("niveau"),
                    niveauxReussis = if (jq.isNull("niveauxReussis")) ""
                        else jq.optString("niveauxReussis")
                ))
            }

            val trophees = mutableListOf<TropheeEntity>()
            val jsonTrophees = racine.optJSONArray("trophees") ?: JSONArray()
            for (i in 0 until jsonTrophees.length()) {
                val jt = jsonTrophees.getJSONObject(i)
                // Only the trophy id and its unlock date are restored; the identifier is set to 0L
                // as for the other entities.
                trophees.add(TropheeEntity(
                    0L,
                    trophyId = jt.getString("trophyId"),
                    dateDebloque = jt.getLong("dateDebloque")
                ))
            }

            // The lists keep the order of their JSON arrays.
            return ExportStatistiques(sessions, defis, quotidiens, trophees)
        } catch (e: JSONException) {
            // This reuses the parse-failure message, so a missing or mistyped required key reads
            // to the user the same as invalid JSON.
            throw IllegalArgumentException("Fichier illisible : ce n'est pas un JSON valide.", e)
        } catch (e: IllegalArgumentException) {
            // Only exceptions from inside the try reach here, so the "not an export" error above
            // is not rewrapped. For example, mode "INCONNU" makes valueOf throw and gives "contenu
            // inattendu".
            throw IllegalArgumentException("Fichier illisible : contenu inattendu.", e)
        }
    }
}
