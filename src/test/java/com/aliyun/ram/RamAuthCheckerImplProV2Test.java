/*
 * Builds the V2 checker from RamBuilder against a local RAM slave server seeded from a resource
 * file, then checks one sub-user request after another. Each request is an action on a fixed OSS
 * resource of account 1001. The first checks are fixed expectations for users 2001, 2002 and an
 * unknown user. It then changes a policy and removes a group membership on the server, and polls
 * until the checker sees each change. The checker and server are shut down in finally, so a failed
 * assertion still releases them.
 */
package com.aliyun.ram;

import com.aliyun.ram.evaluator.PolicyEvaluator.Effect;
import org.junit.jupiter.api.Test;
import standin.RamSlaveServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * R1: the V2 engine built by RamBuilder checks sub-users against the policies it syncs from the RAM slave
 * stand-in, and follows a policy change through the range poller.
 */
class RamAuthCheckerImplProV2Test {

    /**
     * The resource is the same for every request, so only the action changes what is checked.
     */
    private static RamAuthRequest request(String action) {
        RamAuthRequest request = new RamAuthRequest();
        request.setAction(action);
        request.setResource("acs:oss:*:1001:bucket1/obj");
        return request;
    }

    /**
     * Polls up to 50 times with a 200 ms pause, about 10 seconds, and stops once wanted is seen.
     * It returns the last effect, so a failed assertion shows what was seen.
     */
    private static Effect waitFor(RamAuthChecker checker, String action, Effect wanted) throws Exception {
        Effect effect = null;
        for (int i = 0; i < 50 && effect != wanted; i++) {
            effect = checker.checkPermissionForSubUser(request(action), "1001", "2001").getEffect();
            Thread.sleep(200);
        }
        return effect;
    }

    @Test
    void checksSubUsersAndFollowsChanges() throws Exception {
        String seed = new String(getClass().getResourceAsStream("/ram/seed.json").readAllBytes(), StandardCharsets.UTF_8);
        // Port 0 lets the server pick a free port; port() returns the one it took.
        RamSlaveServer server = RamSlaveServer.start(0, seed);
        RamAuthChecker checker = RamBuilder.newBuilder("http://127.0.0.1:" + server.port(), Arrays.asList("oss"))
                .withAuthSamplingEnabled(false).build();
        try {
            // user policy allows oss:Get*, the group denies oss:Delete*, a control policy denies oss:PutBucket*
            assertEquals(Effect.ALLOW, checker.checkPermissionForSubUser(request("oss:GetObject"), "1001", "2001").getEffect());
            assertEquals(Effect.DENY, checker.checkPermissionForSubUser(request("oss:PutObject"), "1001", "2001").getEffect());
            // The Long overload under this name returns the Effect directly.
            assertEquals(Effect.EXPLICIT_DENY, checker.checkPermissonForSubUser(request("oss:DeleteObject"), 1001L, 2001L));
            // User 2002 may put objects, but PutBucketAcl is denied outright for them too.
            assertEquals(Effect.ALLOW, checker.checkPermissionForSubUser(request("oss:PutObject"), "1001", "2002").getEffect());
            assertEquals(Effect.EXPLICIT_DENY, checker.checkPermissionForSubUser(request("oss:PutBucketAcl"), "1001", "2002").getEffect());
            // An unknown user has no allow and gets plain DENY.
            assertEquals(Effect.DENY, checker.checkPermissionForSubUser(request("oss:GetObject"), "1001", "2999").getEffect());

            // A new version of ReadOss allows oss:Put* besides oss:Get*, so PutObject should turn
            // to ALLOW once polled.
            server.put("Policy:1001->ReadOss->1", "Policy", "{\"PolicyType\":\"Custom\",\"PolicyName\":\"ReadOss\","
                    + "\"PolicyVersion\":\"1\",\"PolicyDocument\":\"{\\\"Statement\\\":[{\\\"Effect\\\":\\\"Allow\\\","
                    + "\\\"Action\\\":[\\\"oss:Get*\\\",\\\"oss:Put*\\\"],\\\"Resource\\\":\\\"*\\\"}]}\"}");
            assertEquals(Effect.ALLOW, waitFor(checker, "oss:PutObject", Effect.ALLOW));
            // Without the group, its deny on oss:Delete* no longer applies. DeleteObject falls to
            // plain DENY, since nothing allows it.
            server.delete("UserGroups:1001->2001");
            assertEquals(Effect.DENY, waitFor(checker, "oss:DeleteObject", Effect.DENY));
        } finally {
            checker.shutdown();
            server.stop();
        }
    }
}
