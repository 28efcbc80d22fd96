/*
 * Holds one shared base address for the quiz question web service.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game.Json;

public class URLS {
    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String webservice_path = "http://quizdata.example/Android_App/QuestionBook/GKBasic2_Question/";
}
