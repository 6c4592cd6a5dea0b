package fr.dravenex.chiffreslettres.data;

/** Identifiants de ressources {@code R.string.*} déclarés à la main dans le module data, pour que
 * le code commun puisse y faire référence. */
public final class R {

    private R() {}

    /** Équivalent à {@code R.string.*}. */
    public static final class string {
        private string() {}

        public static int palier_joueur_bronze = 2131755462;
        public static int palier_joueur_argent = 2131755461;
        public static int palier_joueur_or = 2131755465;
        public static int palier_joueur_platine = 2131755466;
        public static int palier_joueur_emeraude = 2131755464;
        public static int palier_joueur_diamant = 2131755463;
        public static int palier_joueur_rubis = 2131755467;
        public static int palier_joueur_saphir = 2131755468;

        public static int palier_court_bronze = 2131755454;
        public static int palier_court_argent = 2131755453;
        public static int palier_court_or = 2131755457;
        public static int palier_court_platine = 2131755458;
        public static int palier_court_emeraude = 2131755456;
        public static int palier_court_diamant = 2131755455;
        public static int palier_court_rubis = 2131755459;
        public static int palier_court_saphir = 2131755460;

        public static int mode_minuscule_lettres = 2131755369;
        public static int mode_minuscule_chiffres = 2131755368;

        public static int soustitre_lettres = 2131755595;
        public static int soustitre_chiffres = 2131755594;

        public static int nature_comptes_exacts = 2131755442;
        public static int nature_mots = 2131755443;

        public static int categorie_parties_terminees = 2131755111;
        public static int categorie_partie_parfaite = 2131755110;
        public static int categorie_mots = 2131755109;
        public static int categorie_score_partie = 2131755112;
        public static int categorie_defi_chrono = 2131755100;
        public static int categorie_defi_mots_max = 2131755101;
        public static int categorie_defi_points = 2131755102;
        public static int categorie_defi_quotidien = 2131755103;
        public static int categorie_duo = 2131755104;
        public static int categorie_trophees_speciaux = 2131755113;
        public static int categorie_easter_general = 2131755106;
        public static int categorie_easter_lettres = 2131755107;
        public static int categorie_easter_chiffres = 2131755105;
        public static int categorie_easter_secrets = 2131755108;
        public static int categorie_comptes_exacts = 2131755098;
        public static int categorie_defi = 2131755099;

        public static int trophee_titre_parties_1 = 2131755798, trophee_desc_parties_1 = 2131755711;
        public static int trophee_titre_parties_10 = 2131755799, trophee_desc_parties_10 = 2131755712;
        public static int trophee_titre_parties_50 = 2131755804, trophee_desc_parties_50 = 2131755717;
        public static int trophee_titre_parties_100 = 2131755800, trophee_desc_parties_100 = 2131755713;
        public static int trophee_titre_parties_150 = 2131755801, trophee_desc_parties_150 = 2131755714;
        public static int trophee_titre_parties_200 = 2131755802, trophee_desc_parties_200 = 2131755715;
        public static int trophee_titre_parties_250 = 2131755803, trophee_desc_parties_250 = 2131755716;
        public static int trophee_titre_parties_500 = 2131755805, trophee_desc_parties_500 = 2131755718;

        public static int trophee_titre_partie_parfaite_chiffres = 2131755797, trophee_desc_partie_parfaite_chiffres = 2131755710;
        public static int trophee_titre_partie_mots_min = 2131755795, trophee_desc_partie_mots_min = 2131755708;
        public static int trophee_titre_partie_mots_min_mathieu = 2131755796, trophee_desc_partie_mots_min_mathieu = 2131755709;

        public static int trophee_titre_mot_1 = 2131755793, trophee_desc_mot_1 = 2131755705;
        public static int trophee_desc_mot_1_max = 2131755707;
        public static int trophee_titre_mot_10 = 2131755794, trophee_desc_mot_10 = 2131755706;

        public static int trophee_titre_score_1 = 2131755806, trophee_desc_score_1 = 2131755719;
        public static int trophee_titre_score_10 = 2131755807, trophee_desc_score_10 = 2131755720;

        public static int trophee_titre_compte_exact_1 = 2131755726, trophee_desc_compte_exact_1 = 2131755643;
        public static int trophee_titre_compte_exact_10 = 2131755727, trophee_desc_compte_exact_10 = 2131755644;
        public static int trophee_titre_compte_exact_50 = 2131755731, trophee_desc_compte_exact_50 = 2131755648;
        public static int trophee_titre_compte_exact_100 = 2131755728, trophee_desc_compte_exact_100 = 2131755645;
        public static int trophee_titre_compte_exact_200 = 2131755730, trophee_desc_compte_exact_200 = 2131755647;
        public static int trophee_titre_compte_exact_500 = 2131755732, trophee_desc_compte_exact_500 = 2131755649;
        public static int trophee_titre_compte_exact_750 = 2131755733, trophee_desc_compte_exact_750 = 2131755650;
        public static int trophee_titre_compte_exact_1000 = 2131755729, trophee_desc_compte_exact_1000 = 2131755646;

        public static int trophee_titre_defi_chrono = 2131755734, trophee_desc_defi_chrono = 2131755651;
        public static int trophee_titre_defi_chrono_niveau_monique = 2131755736, trophee_desc_defi_chrono_niveau_monique = 2131755653;
        public static int trophee_titre_defi_chrono_niveau_mathieu = 2131755735, trophee_desc_defi_chrono_niveau_mathieu = 2131755652;

        public static int trophee_titre_defi_mots_max = 2131755737, trophee_desc_defi_mots_max = 2131755654;
        public static int trophee_titre_defi_mots_max_niveau_monique = 2131755739, trophee_desc_defi_mots_max_niveau_monique = 2131755656;
        public static int trophee_titre_defi_mots_max_niveau_mathieu = 2131755738, trophee_desc_defi_mots_max_niveau_mathieu = 2131755655;

        public static int trophee_titre_defi_points_1 = 2131755740, trophee_desc_defi_points_1 = 2131755657;
        public static int trophee_titre_defi_points_10 = 2131755741, trophee_desc_defi_points_10 = 2131755658;

        public static int trophee_titre_defi_quotidien_semaine = 2131755746, trophee_desc_defi_quotidien = 2131755659;
        public static int trophee_titre_defi_quotidien_deux_semaines = 2131755743;
        public static int trophee_titre_defi_quotidien_trois_semaines = 2131755748;
        public static int trophee_titre_defi_quotidien_quatre_semaines = 2131755745;
        public static int trophee_titre_defi_quotidien_cinq_semaines = 2131755742;
        public static int trophee_titre_defi_quotidien_six_semaines = 2131755747;
        public static int trophee_titre_defi_quotidien_niveau_mathieu = 2131755744, trophee_desc_defi_quotidien_niveau_mathieu = 2131755660;

        public static int trophee_titre_defi_serie = 2131755749, trophee_desc_defi_serie = 2131755661;
        public static int trophee_titre_defi_serie_niveau_monique = 2131755751, trophee_desc_defi_serie_niveau_monique = 2131755663;
        public static int trophee_titre_defi_serie_niveau_mathieu = 2131755750, trophee_desc_defi_serie_niveau_mathieu = 2131755662;

        public static int trophee_titre_duo_1 = 2131755752, trophee_desc_duo_1 = 2131755664;
        public static int trophee_titre_duo_jouee_5 = 2131755756, trophee_desc_duo_jouee_5 = 2131755668;
        public static int trophee_titre_duo_jouee_10 = 2131755753, trophee_desc_duo_jouee_10 = 2131755665;
        public static int trophee_titre_duo_jouee_25 = 2131755755, trophee_desc_duo_jouee_25 = 2131755667;
        public static int trophee_titre_duo_jouee_50 = 2131755757, trophee_desc_duo_jouee_50 = 2131755669;
        public static int trophee_titre_duo_jouee_75 = 2131755758, trophee_desc_duo_jouee_75 = 2131755670;
        public static int trophee_titre_duo_jouee_100 = 2131755754, trophee_desc_duo_jouee_100 = 2131755666;

        public static int trophee_titre_section_partie_complete = 2131755809, trophee_desc_section_partie_complete = 2131755722;
        public static int trophee_titre_section_defi_complete = 2131755808, trophee_desc_section_defi_complete = 2131755721;

        public static int trophee_titre_easter_bonjour = 2131755763, trophee_desc_easter_bonjour = 2131755675;
        public static int trophee_titre_easter_nombre_premier = 2131755781, trophee_desc_easter_nombre_premier = 2131755693;
        public static int trophee_titre_easter_palindrome = 2131755783, trophee_desc_easter_palindrome = 2131755695;
        public static int trophee_titre_easter_symetrique = 2131755789, trophee_desc_easter_symetrique = 2131755701;
        public static int trophee_titre_easter_compte_rond = 2131755769, trophee_desc_easter_compte_rond = 2131755681;
        public static int trophee_titre_easter_calcul_mental = 2131755765, trophee_desc_easter_calcul_mental = 2131755677;
        public static int trophee_titre_easter_alphabet_complet = 2131755760, trophee_desc_easter_alphabet_complet = 2131755672;
        public static int trophee_titre_easter_mot_rare = 2131755777, trophee_desc_easter_mot_rare = 2131755689;
        public static int trophee_titre_easter_aucune_idee = 2131755761, trophee_desc_easter_aucune_idee = 2131755673;
        public static int trophee_titre_easter_mot_invalide_dix_lettres = 2131755776, trophee_desc_easter_mot_invalide_dix_lettres = 2131755688;
        public static int trophee_titre_easter_polyvalent = 2131755784, trophee_desc_easter_polyvalent = 2131755696;
        public static int trophee_titre_easter_ex_aequo = 2131755773, trophee_desc_easter_ex_aequo = 2131755685;
        public static int trophee_titre_easter_chirurgical = 2131755768, trophee_desc_easter_chirurgical = 2131755680;
        public static int trophee_titre_easter_boite_a_outils = 2131755762, trophee_desc_easter_boite_a_outils = 2131755674;
        public static int trophee_titre_easter_touche_a_tout = 2131755791, trophee_desc_easter_touche_a_tout = 2131755703;
        public static int trophee_titre_easter_specialiste_complet = 2131755786, trophee_desc_easter_specialiste_complet = 2131755698;
        public static int trophee_titre_easter_a_cote_de_la_plaque = 2131755759, trophee_desc_easter_a_cote_de_la_plaque = 2131755671;
        public static int trophee_titre_easter_oiseau_de_nuit = 2131755782, trophee_desc_easter_oiseau_de_nuit = 2131755694;
        public static int trophee_titre_easter_meilleur_mot_tirage = 2131755775, trophee_desc_easter_meilleur_mot_tirage = 2131755687;
        public static int trophee_titre_easter_mot_unique_tirage = 2131755778, trophee_desc_easter_mot_unique_tirage = 2131755690;
        public static int trophee_titre_easter_ca_ne_sarrete_jamais = 2131755764, trophee_desc_easter_ca_ne_sarrete_jamais = 2131755676;
        public static int trophee_titre_easter_data_lover = 2131755772, trophee_desc_easter_data_lover = 2131755684;
        public static int trophee_titre_easter_curieux = 2131755771, trophee_desc_easter_curieux = 2131755683;
        public static int trophee_titre_easter_symetrie = 2131755788, trophee_desc_easter_symetrie = 2131755700;
        public static int trophee_titre_easter_constance = 2131755770, trophee_desc_easter_constance = 2131755682;
        public static int trophee_titre_easter_marathon = 2131755774, trophee_desc_easter_marathon = 2131755686;
        public static int trophee_titre_easter_noce_de_chene = 2131755780, trophee_desc_easter_noce_de_chene = 2131755692;
        public static int trophee_titre_easter_multi_niveaux = 2131755779, trophee_desc_easter_multi_niveaux = 2131755691;
        public static int trophee_titre_easter_rituel_dimanche = 2131755785, trophee_desc_easter_rituel_dimanche = 2131755697;
        public static int trophee_titre_easter_speedrun = 2131755787, trophee_desc_easter_speedrun = 2131755699;
        public static int trophee_titre_easter_va_tout = 2131755792, trophee_desc_easter_va_tout = 2131755704;
        public static int trophee_titre_easter_chemin_minimal = 2131755767, trophee_desc_easter_chemin_minimal = 2131755679;
        public static int trophee_titre_easter_cent_heures = 2131755766, trophee_desc_easter_cent_heures = 2131755678;
        public static int trophee_titre_easter_toit_du_monde = 2131755790, trophee_desc_easter_toit_du_monde = 2131755702;

        public static int easter_avant_heure = 2131755209;
        public static int easter_avant_vocabulaire = 2131755214;
        public static int easter_avant_timing = 2131755213;
        public static int easter_avant_precision_chiffres = 2131755212;
        public static int easter_avant_exploration = 2131755208;
        public static int easter_avant_assiduite = 2131755207;
        public static int easter_avant_invisible = 2131755210;
        public static int easter_avant_longue_haleine = 2131755211;
    }
}
