/*
 * Holds a fixed catalogue of eighteen prebaked haptic effects as two parallel arrays: display
 * names in effectNames, and Pattern JSON text in patternJsons. The two arrays are in the same
 * order, so one index selects both a name and its pattern. A caller can list names through
 * getEffectName, let a user pick an index, and pass that same index to getPatternJson to get the
 * JSON to play. Both lookups are stateless, read-only bounds-checked reads of static arrays, and
 * return null for an index outside the range instead of throwing.
 */
package app.core;

/**
 * Names and Pattern JSON strings of the prebaked haptic effects, looked up
 * by the same index.
 */
public class PreBakedHaptics {
    /**
     * Public label constant kept with the effect tables; neither lookup method below reads it, so
     * its role is set by whatever code refers to it.
     */
    public static final String preBakedEffectLabel = "PreBakedEffect";
    /**
     * Index i here must name the pattern at index i of patternJsons; getEffectName and
     * getPatternJson rely only on that shared position, with no key linking them. To add, remove
     * or reorder an effect, change both arrays at the same position and update the numbered list
     * in the getEffectName Javadoc. Both arrays now have 18 entries, so valid indices run from 0
     * to 17; for example, index 7 gives FIREWORKS here and the FIREWORKS JSON in patternJsons.
     */
    public static final String[] effectNames = {
        "BOMB",
        "CAMERA_SHUTTER",
        "CLICK",
        "CYMBAL",
        "DOUBLE_CLICK",
        "DRUM",
        "FAILURE",
        "FIREWORKS",
        "GUNSHOT",
        "PLUCKING",
        "RAMP_UP",
        "SOFT_CLICK",
        "SUCCESS",
        "SWORD",
        "TAMBOURINE",
        "THUD",
        "TICK",
        "TOGGLE_SWITCH"
    };

    /**
     * Each entry is a JSON object with a Metadata block and a Pattern array of Event objects, in
     * the same order as effectNames. A transient event has only Parameters (Frequency, Intensity)
     * and a RelativeTime. A continuous event also has a Duration and a Curve of four points, whose
     * first point has Time 0 and Intensity 0 and whose last point has Time equal to Duration and
     * Intensity 0. The entries differ in whitespace, tabs and key order; SWORD, for example, lists
     * Time before Frequency and RelativeTime before Type. Any reader must therefore parse the
     * strings as JSON, not match text by position.
     */
    public static final String[] patternJsons = {
        // BOMB
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 97,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": 82,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 25,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 3\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.55,\n" +
        "              \"Time\": 74\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 97\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 54,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 63,\n" +
        "          \"Intensity\": 79\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 105\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 62,\n" +
        "          \"Intensity\": 45\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 131\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 27,\n" +
        "          \"Intensity\": 18\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 176\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // CAMERA_SHUTTER
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-04-05\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 92,\n" +
        "          \"Intensity\": 71\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 92,\n" +
        "          \"Intensity\": 60\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 45\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 117,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.45,\n" +
        "              \"Time\": 29\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 115\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 117\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 25,\n" +
        "          \"Intensity\": 21\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 80\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 212\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 58,\n" +
        "          \"Intensity\": 31\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 257\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // CLICK
        "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":85,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}",

        // CYMBAL
        "{\n" +
        "\t\"Metadata\": {\n" +
        "\t\t\"Created\": \"2021-02-23\",\n" +
        "\t\t\"Description\": \"Copy from my project_6\",\n" +
        "\t\t\"Version\": 1\n" +
        "\t},\n" +
        "\t\"Pattern\": [{\n" +
        "\t\t\"Event\": {\n" +
        "\t\t\t\"Duration\": 158,\n" +
        "\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\"Curve\": [{\n" +
        "\t\t\t\t\t\"Frequency\": 0,\n" +
        "\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\"Time\": 0\n" +
        "\t\t\t\t}, {\n" +
        "\t\t\t\t\t\"Frequency\": 40,\n" +
        "\t\t\t\t\t\"Intensity\": 1.0,\n" +
        "\t\t\t\t\t\"Time\": 5\n" +
        "\t\t\t\t}, {\n" +
        "\t\t\t\t\t\"Frequency\": -19,\n" +
        "\t\t\t\t\t\"Intensity\": 0.51,\n" +
        "\t\t\t\t\t\"Time\": 36\n" +
        "\t\t\t\t}, {\n" +
        "\t\t\t\t\t\"Frequency\": 100,\n" +
        "\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\"Time\": 158\n" +
        "\t\t\t\t}],\n" +
        "\t\t\t\t\"Frequency\": 50,\n" +
        "\t\t\t\t\"Intensity\": 100\n" +
        "\t\t\t},\n" +
        "\t\t\t\"Type\": \"continuous\",\n" +
        "\t\t\t\"RelativeTime\": 0\n" +
        "\t\t}\n" +
        "\t}]\n" +
        "}",

        // DOUBLE_CLICK
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-02-22\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 94\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 74\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 101\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // DRUM
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-02-23\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 188,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -35,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 1\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 88\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 188\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 31,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // FAILURE
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-25\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 41,\n" +
        "          \"Intensity\": 73\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 83\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 57\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 53,\n" +
        "          \"Intensity\": 57\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 115\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 68,\n" +
        "          \"Intensity\": 44\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 182\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // FIREWORKS
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 62,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 78,\n" +
        "          \"Intensity\": 97\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 169\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 78,\n" +
        "          \"Intensity\": 88\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 206\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 62\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 231\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 81\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 267\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 55\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 302\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 82\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 371\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 66\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 411\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 47\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 500\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 46\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 585\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 34\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 649\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 8\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 787\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // GUNSHOT
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 27,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 1\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 26\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 27\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 56,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // PLUCKING
        "{\n" +
        "    \"Metadata\": {\n" +
        "        \"Created\": \"2020-08-10\",\n" +
        "        \"Description\": \"Haptic editor design\",\n" +
        "        \"Version\": 1\n" +
        "    },\n" +
        "    \"Pattern\": [\n" +
        "\t\t{\n" +
        "            \"Event\": {\n" +
        "                \"Parameters\": {\n" +
        "                    \"Frequency\": 35,\n" +
        "                    \"Intensity\": 100\n" +
        "                },\n" +
        "                \"Type\": \"transient\",\n" +
        "                \"RelativeTime\": 0\n" +
        "            }\n" +
        "        },\n" +
        "\t   {\n" +
        "            \"Event\": {\n" +
        "                \"Duration\":285,\n" +
        "                \"Parameters\": {\n" +
        "                    \"Curve\": [\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0,\n" +
        "                            \"Time\": 0\n" +
        "                        },\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0.6,\n" +
        "                            \"Time\": 12\n" +
        "                        },\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0.1,\n" +
        "                            \"Time\": 267\n" +
        "                        },\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0,\n" +
        "                            \"Time\": 285\n" +
        "                        }\n" +
        "                    ],\n" +
        "                    \"Frequency\": 38,\n" +
        "                    \"Intensity\": 66\n" +
        "                },\n" +
        "                \"Type\": \"continuous\",\n" +
        "                \"RelativeTime\": 25\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}",

        // RAMP_UP
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 233,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": -72,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -28,\n" +
        "              \"Intensity\": 0.26,\n" +
        "              \"Time\": 101\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 232\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 48,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 233\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 68,\n" +
        "          \"Intensity\": 38\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // SOFT_CLICK
        "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":10,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}",

        // SUCCESS
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-02-22\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 81,\n" +
        "          \"Intensity\": 58\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 81,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 106\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",

        // SWORD
        "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "       {\n" +
        "      \"Event\" : {\n" +
        "        \"Duration\" : 532,\n" +
        "        \"Parameters\" : {\n" +
        "          \"Curve\" : [\n" +
        "            {\n" +
        "              \"Time\" : 0,\n" +
        "              \"Frequency\" : -100,\n" +
        "              \"Intensity\" : 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Time\" : 52,\n" +
        "              \"Frequency\" : 18,\n" +
        "              \"Intensity\" : 1\n" +
        "            },\n" +
        "            {\n" +
        "              \"Time\" : 104,\n" +
        "              \"Frequency\" : 21,\n" +
        "              \"Intensity\" : 0.27\n" +
        "            },\n" +
        "            {\n" +
        "              \"Time\" : 532,\n" +
        "              \"Frequency\" : 72,\n" +
        "              \"Intensity\" : 0\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\" : 56,\n" +
        "          \"Intensity\" : 100\n" +
        "        },\n" +
        "        \"RelativeTime\" : 6,\n" +
        "        \"Type\" : \"continuous\"\n" +
        "      }\n" +
        "     }\n" +
        "    ]\n" +
        "}",

        // TAMBOURINE
        "{\n" +
        "\t\"Metadata\": {\n" +
        "\t\t\"Created\": \"2021-02-23\",\n" +
        "\t\t\"Description\": \"Haptic editor design\",\n" +
        "\t\t\"Version\": 1\n" +
        "\t},\n" +
        "\t\"Pattern\": [\n" +
        "\t{\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Duration\": 37,\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Curve\": [\n" +
        "\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t\"Frequency\": 0,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 0\n" +
        "\t\t\t\t\t\t}, {\n" +
        "\t\t\t\t\t\t\t\"Frequency\": -63,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 1.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 5\n" +
        "\t\t\t\t\t\t},\n" +
        "\t\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t\"Frequency\": 53,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 1.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 32\n" +
        "\t\t\t\t\t\t}, {\n" +
        "\t\t\t\t\t\t\t\"Frequency\": -77,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 37\n" +
        "\t\t\t\t\t\t}\n" +
        "\t\t\t\t\t],\n" +
        "\t\t\t\t\t\"Frequency\": 59,\n" +
        "\t\t\t\t\t\"Intensity\": 100\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"continuous\",\n" +
        "\t\t\t\t\"RelativeTime\": 0\n" +
        "\t\t\t}\n" +
        "\t\t}, {\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Frequency\": 88,\n" +
        "\t\t\t\t\t\"Intensity\": 100\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"transient\",\n" +
        "\t\t\t\t\"RelativeTime\": 52\n" +
        "\t\t\t}\n" +
        "\t\t},\n" +
        "\t\t{\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Frequency\": 95,\n" +
        "\t\t\t\t\t\"Intensity\": 40\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"transient\",\n" +
        "\t\t\t\t\"RelativeTime\": 119\n" +
        "\t\t\t}\n" +
        "\t\t},\n" +
        "\t\t{\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Frequency\": 95,\n" +
        "\t\t\t\t\t\"Intensity\": 30\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"transient\",\n" +
        "\t\t\t\t\"RelativeTime\": 176\n" +
        "\t\t\t}\n" +
        "\t\t}\n" +
        "\t]\n" +
        "}",

        // THUD
        "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":55,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}",

        // TICK
        "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":100,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}",

        // TOGGLE_SWITCH
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2020-08-10\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 45,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.2,\n" +
        "              \"Time\": 10\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.4,\n" +
        "              \"Time\": 35\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 45\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 50,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 90,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 56\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",
    };

    /**
     * Returns the name of the pre-baked effect type corresponding to the
     * specified index.
     * <p>
     * The index may be chosen for display in a menu prior to calling
     * {@link #getPatternJson(int)} to obtain the corresponding Pattern JSON
     * string.
     * <p>
     * The following names and numbers are assigned:
     *     <ul>
     *     <li> 0: BOMB</li>
     *     <li> 1: CAMERA_SHUTTER</li>
     *     <li> 2: CLICK</li>
     *     <li> 3: CYMBAL</li>
     *     <li> 4: DOUBLE_CLICK</li>
     *     <li> 5: DRUM</li>
     *     <li> 6: FAILURE</li>
     *     <li> 7: FIREWORKS</li>
     *     <li> 8: GUNSHOT</li>
     *     <li> 9: PLUCKING</li>
     *     <li>10: RAMP_UP</li>
     *     <li>11: SOFT_CLICK</li>
     *     <li>12: SUCCESS</li>
     *     <li>13: SWORD</li>
     *     <li>14: TAMBOURINE</li>
     *     <li>15: THUD</li>
     *     <li>16: TICK</li>
     *     <li>17: TOGGLE_SWITCH</li>
     *     </ul>
     * @param   index an integer between 0 (inclusive) and the length of
     *          {@link #effectNames} (exclusive).
     * @return  a string corresponding to the pre-baked haptic pattern type,
     *          or null if the index is out of range.
     */
    public static String getEffectName(int index) {
        // Check the index against this array's own length. Negative values and values of 18 or
        // more return null instead of raising ArrayIndexOutOfBoundsException. For example,
        // getEffectName(-1) and getEffectName(18) both return null, while getEffectName(17)
        // returns TOGGLE_SWITCH. Callers that build menus must still check for null when an index
        // may come from outside the range 0 to 17.
        if (index < 0 || index >= effectNames.length)
            return null;
        // Returns the shared array element itself. With an index of 2 this gives CLICK, and
        // passing the same 2 to getPatternJson gives the single-transient CLICK pattern.
        return effectNames[index];
    }

    /**
     * Returns a Pattern JSON String corresponding to the specified index.
     * <p>
     * The index may be obtained from {@link #getEffectName(int)} for display
     * in a menu.
     * @param   index an integer between 0 (inclusive) and the length of
     *          {@link #patternJsons} (exclusive).
     * @return  the Pattern JSON string of the pre-baked haptic pattern,
     *          or null if the index is out of range.
     */
    public static String getPatternJson(int index) {
        // This bound uses patternJsons.length, not effectNames.length. The two lookups agree on
        // which indices are valid only while both arrays keep the same number of entries. With the
        // 18 entries now present, getPatternJson(18) returns null, and getPatternJson(0) returns
        // the BOMB pattern.
        if (index < 0 || index >= patternJsons.length)
            return null;
        // The timing in a returned string is read from each event's RelativeTime and Duration. For
        // example, in CAMERA_SHUTTER (index 1) the continuous event starts at 80 and lasts 117, so
        // it ends at 197, before the transient at 212. In PLUCKING (index 9) the transient at 0 is
        // followed by a continuous event from 25 to 310. Within every entry, events are listed in
        // ascending RelativeTime.
        return patternJsons[index];
    }
}
