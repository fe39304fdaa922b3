package interruptions

/**
 * The interruptions list from three sources, as the containers build it: the last remote list
 * kept in preferences ([assetsDatasource]), the remote config ([remoteDatasource]) and the file
 * bundled in assets ([diskDatasource]).
 */
class InterruptionsRepository(
    private val assetsDatasource: InterruptionsPreferences,
    private val remoteDatasource: RemoteInterruptionsDatasource,
    private val diskDatasource: LocalInterruptionsDatasource,
)
