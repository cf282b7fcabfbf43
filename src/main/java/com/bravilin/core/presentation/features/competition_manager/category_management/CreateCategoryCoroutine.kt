/*
 * Creates a competition category from the chosen teams and the category settings, then tells the
 * UI how it went. The teams are serialized to one JSON string, which the view model's repository
 * receives together with the other constructor values. The outcome is reported only through the
 * model's side-effect stream.
 */
package com.bravilin.core.presentation.features.competition_manager.category_management

import com.bravilin.core.domain.entities.CategoryAgeGroup
import com.bravilin.core.domain.entities.CategoryGender
import com.bravilin.core.domain.entities.TeamBackUpEntity
import com.bravilin.core.domain.entities.toTeamBackUpEntity
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.features.teams.toTeamDomainInfo
import kotlinx.serialization.builtins.ListSerializer

internal class CreateCategoryCoroutine(
    private val categoryTeams: List<TeamCoreInfo>,
    private val model: CategoryManagementViewModel,
    private val competitionId: String,
    private val categoryName: String,
    private val ageGroup: CategoryAgeGroup,
    private val gender: CategoryGender,
    private val gameModeType: GameModeType,
    private val categoryLogoLocalPath: String
) {
    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        try {
            // Each team is mapped to domain info and then to a backup entity, and the list is
            // encoded with the app-wide JSON instance.
            val categoryTeamsInfo = AppContext.mainJson.encodeToString(
                ListSerializer(TeamBackUpEntity.serializer()),
                categoryTeams.map { team -> team.toTeamDomainInfo().toTeamBackUpEntity() },
            )
            model.competitionManagerRepository.createCategory(
                competitionId,
                categoryName,
                ageGroup,
                gender,
                gameModeType,
                categoryTeamsInfo,
                categoryLogoLocalPath
            )
            // This is emitted only if encoding and createCategory both return without throwing.
            model.sideEffect.emit(CategoryManagementSideEffect.CreateCategorySuccess)
        } catch (error: Throwable) {
            // Any Throwable from encoding or the repository is reported as this side effect and is
            // not rethrown.
            model.sideEffect.emit(CategoryManagementSideEffect.CreateCategoryError)
        }
    }
}
