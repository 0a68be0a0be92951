/*
 * Exemplo de programa nativo que envia um formulário DIOPS por DiopsFinanceiroClientJNI,
 * iniciando a JVM pela JNI Invocation API com o class path da biblioteca.
 *
 * Uso: CLASSPATH=<class path da biblioteca> enviar <diops.xml> <usuario> <senha>
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

int main(int argc, char **argv) {
	if (argc != 4) {
		fprintf(stderr, "Uso: %s <diops.xml> <usuario> <senha>\n", argv[0]);
		return 2;
	}
	const char *classPath = getenv("CLASSPATH") ? getenv("CLASSPATH") : ".";
	char *opcao = malloc(strlen(classPath) + 20);
	sprintf(opcao, "-Djava.class.path=%s", classPath);
	JavaVMOption opcoes[] = {{opcao, NULL}};
	JavaVMInitArgs argumentos = {JNI_VERSION_1_8, 1, opcoes, JNI_FALSE};
	JavaVM *jvm;
	JNIEnv *env;
	if (JNI_CreateJavaVM(&jvm, (void **) &env, &argumentos) != JNI_OK) {
		fprintf(stderr, "Não foi possível iniciar a JVM.\n");
		return 1;
	}

	jclass classe = (*env)->FindClass(env, "br/gov/vellavo/diops/financeiro/api/DiopsFinanceiroClientJNI");
	jstring resposta = NULL;
	if (classe != NULL) {
		jobject cliente = (*env)->NewObject(env, classe, (*env)->GetMethodID(env, classe, "<init>", "()V"));
		jmethodID enviar = (*env)->GetMethodID(env, classe, "enviar",
				"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
		resposta = (*env)->CallObjectMethod(env, cliente, enviar, (*env)->NewStringUTF(env, argv[1]),
				(*env)->NewStringUTF(env, argv[2]), (*env)->NewStringUTF(env, argv[3]));
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
	}
	if (resposta == NULL) {
		puts("Nenhuma resposta foi devolvida.");
	} else {
		const char *texto = (*env)->GetStringUTFChars(env, resposta, NULL);
		puts(texto);
		(*env)->ReleaseStringUTFChars(env, resposta, texto);
	}
	(*jvm)->DestroyJavaVM(jvm);
	return resposta == NULL;
}
