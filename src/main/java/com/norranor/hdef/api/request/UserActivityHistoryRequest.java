/*
 * Fetches one page of a user's activities, newest first, and wraps the list in a new
 * UserActivityHistory.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.ORDER;
import com.norranor.hdef.api.response.UserActivityHistory;

public class UserActivityHistoryRequest extends BaseRequest<UserActivityHistory>
{
    int userId;
    private int limit;
    private int offset;

    public UserActivityHistoryRequest(int userId,int limit, int offset) {
        super(UserActivityHistory.class);
        this.limit=limit;
        this.offset=offset;
        this.userId=userId;
    }

    @Override
    public UserActivityHistory loadDataFromNetwork() throws Exception {
        UserActivityHistory activityHistory = new UserActivityHistory();
        // Sort key created_at with ORDER.DESC puts the newest first; limit and offset pass through
        // unchanged, so the caller's values alone decide paging.
        activityHistory.setActivityHistory(getService().userActivities(userId, limit, offset, "created_at", ORDER.DESC));
        return activityHistory;

    }
}
