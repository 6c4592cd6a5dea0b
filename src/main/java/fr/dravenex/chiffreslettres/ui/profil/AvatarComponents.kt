/*
 * Shows a fixed list of avatar strings as tappable tiles in a wrapping row. The caller owns the
 * chosen value: it passes it in and gets taps back through a callback, so the selection changes
 * only when the caller updates it.
 */
package fr.dravenex.chiffreslettres.ui.profil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fr.dravenex.chiffreslettres.ui.theme.TuileJeton

/**
 * List order is the tile display order. A stored value missing from this list leaves no tile
 * marked.
 */
internal val AVATARS_DISPONIBLES = listOf(
    "\uD83E\uDD8A", "\uD83D\uDC31", "\uD83D\uDC36", "\uD83E\uDD81",
    "\uD83D\uDC38", "\uD83D\uDC3C", "\uD83E\uDD84", "\uD83D\uDC28",
    "\uD83D\uDC35", "\uD83E\uDD89", "\uD83D\uDC27", "\uD83D\uDC22",
    "\uD83E\uDD8B", "\uD83D\uDC1D", "\uD83C\uDF1F", "\uD83C\uDFB2",
)

@Composable
internal fun SelecteurAvatar(
    avatarSelectionne: String,
    onAvatarChoisi: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tiles wrap onto new lines when the width runs out, with each line centred and 8 dp gaps.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (avatar in AVATARS_DISPONIBLES) {
            // Selection is plain string equality with the caller's value.
            TuileJeton(
                texte = avatar,
                selected = avatar == avatarSelectionne,
                onClick = { onAvatarChoisi(avatar) },
                animation = false,
            )
        }
    }
}
