package fr.dravenex.chiffreslettres.network

/**
 * Suspends for as long as the flow runs; each emitted list overwrites the view model's list.
 */
internal suspend fun collecterPartiesTrouvees(
    flux: kotlinx.coroutines.flow.Flow<List<CibleDecouverte>>,
    viewModel: PartieReseauViewModel,
) =
    flux.collect(ChoisirInviteCollector(viewModel))
