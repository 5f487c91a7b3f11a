package com.ixrivex.common_data.net;

import com.ixrivex.common_data.net.transformer.Transformers;

/**
 * Response transformers (Transformers) and the listener pay screens give for a failed response.
 */
public class MTransformer {

    public static class MTransformerBase extends Transformers {

        /**
         * Told the server's message when a response fails its status check.
         */
        public interface RespStatusListener {
            void fail(String message);
        }
    }
}
