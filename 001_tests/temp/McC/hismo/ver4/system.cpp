// Definitions of version 4: bodies are not part of the model.
#include "system.h"

namespace global_functions {

int firstGlobalFunction(int value) {
	if (value > 0) {
		return value * 2;
	}
	return 0;
}

}

void first_namespace::FirstClass::firstMethod(int count) {
	for (int i = 0; i < count; i++) {
		thirdMethodFirstClass();
	}
}
